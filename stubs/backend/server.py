#!/usr/bin/env python3
"""Stand-in for the app's server, which can't be had. Runs on this machine, at the address that
the app's setting R.string.url_server names (http://localhost:8765/).

  python3 stubs/backend/server.py [port]

POST /imagens  {"image": {"cat": n, "pg": p}, "method": "categoria" | "busca", "term": t}
               answers page p of the items of category n, or of those whose tags or title hold t
POST /evento   {"event": e, "id": i}  adds one to item i's counter for e
GET  /img/f    the placeholder image f, which the items' Photo points at

The items come from data.json; their counters (0 where it gives none) live in memory until the
server stops.
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 6
COUNTERS = {"app": "cliques", "whats": "cliqueWhats", "facebook": "cliqueFacebook",
            "share": "cliqueShare", "down": "cliqueDown", "favoritos": "cliqueFavoritos"}

with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    ITEMS = json.load(f)
for item in ITEMS:
    for counter in list(COUNTERS.values()) + ["cliqueSite"]:
        item.setdefault(counter, 0)
lock = threading.Lock()


def matches(item, term):
    term = term.lower()
    return term in item["tag"].lower() or term in item["titulo"].lower()


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        request = json.loads(self.rfile.read(int(self.headers["Content-Length"])) or b"{}")
        if self.path == "/imagens":
            image = request.get("image", {})
            if request.get("method") == "categoria":
                found = [i for i in ITEMS if i["cat"] == image.get("cat")]
            elif request.get("method") == "busca":
                found = [i for i in ITEMS if matches(i, request.get("term") or "")]
            else:
                return self.answer(400, b"unknown method", "text/plain")
            start = (max(image.get("pg", 1), 1) - 1) * PAGE_SIZE
            photo = "http://%s/img/" % self.headers["Host"]
            with lock:
                page = [dict(i, Photo=photo + i["foto"]) for i in found[start:start + PAGE_SIZE]]
            self.answer(200, json.dumps(page).encode("utf-8"), "application/json; charset=utf-8")
        elif self.path == "/evento":
            item = next((i for i in ITEMS if i["id"] == request.get("id")), None)
            if item is None or request.get("event") not in COUNTERS:
                return self.answer(404, b"unknown item or event", "text/plain")
            with lock:
                item[COUNTERS[request["event"]]] += 1
            self.answer(200, b"{}", "application/json")
        else:
            self.answer(404, b"not found", "text/plain")

    def do_GET(self):
        name = os.path.basename(self.path)
        path = os.path.join(HERE, "img", name)
        if not self.path.startswith("/img/") or not os.path.isfile(path):
            return self.answer(404, b"not found", "text/plain")
        with open(path, "rb") as f:
            self.answer(200, f.read(), "image/png")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
