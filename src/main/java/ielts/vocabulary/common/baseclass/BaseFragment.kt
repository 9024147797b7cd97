/*
 * Builds appPreferences in onCreate from the host activity, inflates the layout in onCreateView
 * and hands control to setupViews from onViewCreated. findViewCached searches the current fragment
 * view and caches each hit. onDestroyView empties that cache, so a fragment whose view is rebuilt,
 * such as one returning from the back stack, never gets views from the old layout.
 */
package ielts.vocabulary.common.baseclass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ielts.vocabulary.util.AppPreferences
import ielts.vocabulary.util.DebugLog

/**
 * Base for fragments: inflates getLayoutResId and calls setupViews once the view exists.
 */
abstract class BaseFragment : Fragment() {

    var TAG = javaClass.simpleName

    lateinit var appPreferences: AppPreferences

    private val viewCache = mutableMapOf<Int, View>()

    abstract fun setupViews(savedInstanceState: Bundle?)

    abstract fun getLayoutResId(): Int

    fun getStringResource(id: Int): String {
        return getString(id)
    }

    open fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) {
            // Before onCreateView or after the view is destroyed, view is null, so the call
            // returns null and caches nothing.
            view?.findViewById(id) ?: return null
        }
    }

    open fun clearViews() {
        viewCache.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflateLayout(inflater, getLayoutResId(), container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if the fragment is not attached; onCreate normally runs after
        // attachment.
        appPreferences = AppPreferences(activity!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews(savedInstanceState)
    }

    /**
     * Nạp layout từ resource
     * @param inflater [LayoutInflater]
     * @param resLayout Layout resource
     * @param container [ViewGroup]
     * @return [View] đã được nạp từ đối số layout
     */
    private fun inflateLayout(inflater: LayoutInflater?, resLayout: Int, container: ViewGroup?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater!!.inflate(resLayout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onDestroy() {
        DebugLog.instance.logWithTag("onDestroy ", TAG)
        super.onDestroy()
    }

    override fun onStop() {
        DebugLog.instance.logWithTag("onStop ", TAG)
        super.onStop()
    }

    override fun onResume() {
        DebugLog.instance.logWithTag("onResume", TAG)
        super.onResume()
    }
}
