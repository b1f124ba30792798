#!/usr/bin/env bash
# Makes the courier API stand-in's TLS certificate (once per build directory):
#   $1/courier-api.p12        the server's key and self-signed certificate (localhost, 127.0.0.1)
#   $1/courier-truststore.p12 that certificate alone, to trust it with -Djavax.net.ssl.trustStore
set -euo pipefail
OUT=${1:?build dir}
mkdir -p "$OUT"
[ -f "$OUT/courier-truststore.p12" ] && exit 0
keytool -genkeypair -alias courier-api -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=localhost -ext SAN=dns:localhost,ip:127.0.0.1 \
  -storetype PKCS12 -keystore "$OUT/courier-api.p12" -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias courier-api -keystore "$OUT/courier-api.p12" -storepass changeit -file "$OUT/courier-api.cer"
keytool -importcert -alias courier-api -file "$OUT/courier-api.cer" -storetype PKCS12 \
  -keystore "$OUT/courier-truststore.p12" -storepass changeit -noprompt
