"""Stand-in for the outside sites that the app reads: chdcovid19.in, www.mohfw.gov.in and api.rootnet.in.

An HTTP proxy on 127.0.0.1 that answers plain requests by absolute URL, and HTTPS by CONNECT followed by
TLS on a self-signed certificate. It serves the files under stubs/sites/<host>/<path> (a folder's
index.html for "/"), JSON for the webservice paths and HTML otherwise, and 404 for anything it lacks.

Usage: server.py PORT CERT_DIR PARENT_PID (CERT_DIR holds cert.pem and key.pem); it stops when the
parent process ends.
"""
import os
import ssl
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

SITES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "sites")


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    host = None  # the host of a CONNECT tunnel

    def do_CONNECT(self):
        self.send_response(200)
        self.end_headers()
        self.host = self.path.split(":")[0]
        self.connection = context.wrap_socket(self.connection, server_side=True)
        self.rfile = self.connection.makefile("rb")
        self.wfile = self.connection.makefile("wb")
        self.close_connection = False

    def do_GET(self):
        url = urlsplit(self.path)
        path = os.path.join(SITES, self.host or url.hostname, url.path.lstrip("/"))
        if os.path.isdir(path):
            path = os.path.join(path, "index.html")
        if not os.path.isfile(path):
            return self.answer(404, b"Not found", "text/plain")
        with open(path, "rb") as f:
            body = f.read()
        self.answer(200, body, "application/json" if "/webservice/" in url.path else "text/html; charset=utf-8")

    def answer(self, code, body, kind):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def watch(pid):
    while True:
        try:
            os.kill(pid, 0)
        except OSError:
            os._exit(0)
        time.sleep(1)


port, certs, parent = int(sys.argv[1]), sys.argv[2], int(sys.argv[3])
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(os.path.join(certs, "cert.pem"), os.path.join(certs, "key.pem"))
threading.Thread(target=watch, args=(parent,), daemon=True).start()
ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
