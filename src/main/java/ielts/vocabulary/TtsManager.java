/*
 * Speaks vocabulary words aloud through one shared TextToSpeech engine, picking UK or US English
 * on each call from a stored preference. getInstance builds the single instance and the
 * preferences object on its first call. Because speak and initTts read those static settings,
 * getInstance has to run before either of them. initTts starts the engine ahead of time. speak
 * either talks at once on an existing engine or, when there is none, creates one and talks from
 * its init callback. If that start fails, an install dialog opens on the screen given to the
 * latest getInstance call, and shutdown releases the engine.
 */
package ielts.vocabulary;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import ielts.vocabulary.builder.R;
import ielts.vocabulary.util.AppPreferences;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class TtsManager
{
    private static TextToSpeech tts = null;
    private static TtsManager instance;
    private Context context;
    private static AppPreferences settings;
    /** The screen of the latest getInstance call: the install dialog needs a window to show on. */
    private static WeakReference<Context> screen = new WeakReference<>(null);

    public TtsManager(Context context)
    {
        // Only the application context is kept, so this long-lived singleton does not keep an
        // Activity alive after it closes.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call builds the instance and settings; each call keeps its Context weakly as
     * the screen for the install dialog. Synchronized so two threads cannot both see null and
     * build twice.
     */
    public synchronized static TtsManager getInstance(Context c)
    {
        if (instance == null)
        {
            settings = new AppPreferences(c);
            instance = new TtsManager(c);
        }
        screen = new WeakReference<>(c);
        return instance;
    }

    private void showInstallDialog() {
        Context shown = screen.get();
        // If the last screen has been garbage-collected, this falls back to the application
        // context; showing a dialog from it can throw, and the catch below then drops the dialog
        // silently.
        final Context context = shown != null ? shown : this.context;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.msg_notify_title))
                    .setMessage("Please install TextToSpeech !!");
            builder.setNegativeButton("Install", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // install TextToSpeech from marketplace
                    Uri uri = Uri.parse("market://details?id=com.google.android.tts");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        // When no app can open the store link, the ActivityNotFoundException is
                        // caught and the tap simply does nothing.
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                    }
                }
            });
            builder.setPositiveButton("Back", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();


        } catch (Exception ex) {
            // NOOP

        }

    }

    public void initTts()
    {
        // The engine starts asynchronously and tts is assigned before onInit runs, so speak calls
        // made in between take the existing-engine branch.
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // A rate of 0.8 against the normal 1.0 makes words play about 20% slower.
                    tts.setSpeechRate((float) 0.8);
                    if (settings.isLangSpeakOn()) {
                        tts.setLanguage(Locale.UK);
                    } else {
                        tts.setLanguage(Locale.US);
                    }
                }
            }
        });
    }

    public void speak(final String text) {
        if(tts != null) {
            // The language is set again on every call, so a changed preference applies to the next
            // word without restarting the engine.
            if (settings.isLangSpeakOn()) {
                tts.setLanguage(Locale.UK);
            } else {
                tts.setLanguage(Locale.US);
            }

            // API 21 and later use the four-argument speak with no params and no utterance id;
            // older versions use the three-argument form. QUEUE_FLUSH drops any speech still
            // queued, so a new word cuts off the previous one.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            }else {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        } else{
            // With no engine, the text is spoken from inside onInit, so the first word waits for
            // startup instead of being lost; text is final so the callback can capture it.
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        tts.setSpeechRate((float) 0.8);
                        if (settings.isLangSpeakOn()) {
                            tts.setLanguage(Locale.UK);
                        } else {
                            tts.setLanguage(Locale.US);
                        }

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                        }else {
                            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }else{
                        // A failed engine is dropped, so the next call tries again and shows the
                        // install dialog again if it still fails.
                        tts = null;
                        try {
                            showInstallDialog();
                        } catch (Exception ex) {
                        }

                    }

                }
            });
        }
    }

    /**
     * The engine reference is cleared after shutdown, so speak afterwards creates a new engine.
     */
    public void shutdown()
    {
        if (tts != null)
        {
            tts.shutdown();
            tts = null;
        }
    }

}
