#!/usr/bin/env bash
# Starts the stand-in for the outside sites (stubs/server.py) on 127.0.0.1:PORT for the tests and the start,
# with a self-signed certificate for their hosts and a truststore for the JVM, both made under target/stub.
# The server stops by itself when the Maven process that ran this script ends.
set -e
cd "$(dirname "$0")/.."
port=$1 d=target/stub
mkdir -p $d
if [ ! -f $d/trust.p12 ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj /CN=chdcovid19.in \
        -addext subjectAltName=DNS:chdcovid19.in,DNS:www.mohfw.gov.in,DNS:api.rootnet.in \
        -keyout $d/key.pem -out $d/cert.pem 2>/dev/null
    keytool -importcert -noprompt -alias stub -file $d/cert.pem -keystore $d/trust.p12 \
        -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
python3 stubs/server.py "$port" $d $PPID > $d/server.log 2>&1 &
for i in $(seq 50); do
    if (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null; then exit 0; fi
    sleep 0.1
done
echo "the stub server did not start: see $d/server.log" >&2
exit 1
