#!/bin/bash
# Starts the local stand-in server (StandInServer.java, JDK only) in the background and waits
# until it answers. On first use it makes, in target/stand-in-server of the project: a self-signed
# certificate for every host name the app calls (server.p12), a trust store holding it
# (truststore.p12) and a hosts file that points those names at 127.0.0.1 (hosts). The JVM that
# runs the app or the tests then takes:
#   -Djdk.net.hosts.file=target/stand-in-server/hosts
#   -Djavax.net.ssl.trustStore=target/stand-in-server/truststore.p12 -Djavax.net.ssl.trustStorePassword=standin
# It listens on 127.0.0.1 ports 80 and 443, so it needs root (or the right to bind them).
set -e
cd "$(dirname "$0")/../.."
WORK=target/stand-in-server
PASS=standin
HOSTS="api.example days.example api.weixin.qq.com upload.qiniup.com upload-jjh.qiniup.com
 upload-xs.qiniup.com up.qiniup.com up-jjh.qiniup.com up-xs.qiniup.com upload.qbox.me up.qbox.me"

answers() {
    exec 3<>/dev/tcp/127.0.0.1/80 || return 1
    printf 'GET /daysmatter/ HTTP/1.1\r\nHost: api.example\r\nConnection: close\r\n\r\n' >&3
    local reply
    reply=$(timeout 5 cat <&3)
    exec 3<&-
    [[ "$reply" == *"X-stand-in: days"* || "$reply" == *"X-Stand-In: days"* ]]
}

mkdir -p "$WORK"
# A server whose checkout is gone ends itself within two seconds (StandInServer's main).
[ -f "$WORK/hosts" ] || ! answers 2>/dev/null || sleep 3
if answers 2>/dev/null; then
    if [ ! -f "$WORK/truststore.p12" ] || [ ! -f "$WORK/hosts" ]; then
        echo "A stand-in server is running but $WORK lost its files; stop it and run this again." >&2
        exit 1
    fi
    echo "stand-in server already running"
else
    if [ ! -f "$WORK/server.p12" ] || [ ! -f "$WORK/truststore.p12" ]; then
        rm -f "$WORK/server.p12" "$WORK/truststore.p12" "$WORK/server.crt"
        SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)
        keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.example" \
            -ext "SAN=${SAN%,}" -keystore "$WORK/server.p12" -storetype PKCS12 -storepass $PASS -keypass $PASS
        keytool -exportcert -alias standin -keystore "$WORK/server.p12" -storepass $PASS -rfc -file "$WORK/server.crt"
        keytool -importcert -noprompt -alias standin -file "$WORK/server.crt" -keystore "$WORK/truststore.p12" \
            -storetype PKCS12 -storepass $PASS
    fi
    [ -f "$WORK/hosts" ] || for h in $HOSTS; do echo "127.0.0.1 $h"; done > "$WORK/hosts"
    nohup java -Djava.awt.headless=true stubs/server/StandInServer.java "$WORK" "$WORK/server.p12" $PASS \
        > "$WORK/server.log" 2>&1 &
    echo $! > "$WORK/server.pid"
    for i in $(seq 1 60); do
        answers 2>/dev/null && break
        if ! kill -0 "$(cat "$WORK/server.pid")" 2>/dev/null; then
            cat "$WORK/server.log" >&2
            exit 1
        fi
        sleep 1
    done
    answers 2>/dev/null || { echo "stand-in server did not answer; see $WORK/server.log" >&2; exit 1; }
    echo "stand-in server started (pid $(cat "$WORK/server.pid"), log $WORK/server.log)"
fi
echo "hosts file:  $PWD/$WORK/hosts"
echo "trust store: $PWD/$WORK/truststore.p12 (password $PASS)"
