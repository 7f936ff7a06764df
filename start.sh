#!/usr/bin/env bash
# Starts the app as a phone would, under Robolectric (no device here), with the stand-in
# announcement server on this machine: prints the dashboard's texts and saves screenshots
# under target/.
set -euo pipefail
cd "$(dirname "$0")"
port="${PORT:-8765}"
java stubs/server/DashbannerServer.java "$port" &
server=$!
trap 'kill "$server" 2>/dev/null' EXIT
for _ in $(seq 50); do
  (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  sleep 0.2
done
log=$(mktemp)
mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dquiz.server.url="http://127.0.0.1:$port/" > "$log" || { tail -50 "$log"; exit 1; }
sed -n '/T E S T S/,/Tests run:/p' "$log"
