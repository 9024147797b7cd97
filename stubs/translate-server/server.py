#!/usr/bin/env python3
# Stand-in for the online translation service the app used: a small local HTTP server that
# hands the text to Debian's apertium (rule-based machine translation, runs offline).
# GET or POST /translate with source, target, text -> {"translatedText": "..."}.
import errno
import json
import os
import subprocess
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

MODES_DIR = "/usr/share/apertium/modes"
WANTED = {"es": "eng-spa", "ca": "eng-cat", "gl": "en-gl", "eo": "en-eo",
          "hr": "eng-hbs_HR", "sr": "eng-hbs_SR", "bs": "eng-hbs_BS"}
MODES = {t: m for t, m in WANTED.items() if os.path.exists(os.path.join(MODES_DIR, m + ".mode"))}


def translate(mode, text):
    parts = []
    for part in text.split("<br>"):
        if not part.strip():
            parts.append(part)
            continue
        done = subprocess.run(["apertium", "-u", mode], input=part.encode("utf-8"),
                              capture_output=True, timeout=30)
        if done.returncode != 0:
            raise RuntimeError(done.stderr.decode("utf-8", "replace").strip() or "apertium failed")
        parts.append(done.stdout.decode("utf-8").strip())
    return "<br>".join(parts)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(urlsplit(self.path).query)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace")
        query = urlsplit(self.path).query
        self.answer(query + "&" + body if query else body)

    def answer(self, query):
        if urlsplit(self.path).path != "/translate":
            return self.reply(404, {"error": "Not found"})
        params = {k: v[0] for k, v in parse_qs(query, keep_blank_values=True, encoding="utf-8").items()}
        source, target, text = params.get("source", ""), params.get("target", ""), params.get("text")
        if source != "en" or target not in MODES:
            return self.reply(400, {"error": f"Translation from {source} to {target} is not supported"})
        if not text or not text.strip():
            return self.reply(400, {"error": "No text to translate"})
        try:
            self.reply(200, {"translatedText": translate(MODES[target], text)})
        except (OSError, RuntimeError, subprocess.SubprocessError) as e:
            self.reply(500, {"error": f"Translation failed: {e}"})

    def reply(self, status, obj):
        data = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    port = int(os.environ.get("TRANSLATE_PORT", "8765"))
    ThreadingHTTPServer.allow_reuse_address = True
    ThreadingHTTPServer.daemon_threads = True
    try:
        server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    except OSError as e:
        if e.errno == errno.EADDRINUSE:
            print(f"translate server: port {port} already in use, assuming another instance runs", flush=True)
            sys.exit(0)
        raise
    print(f"translate server on 127.0.0.1:{port}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
