#!/usr/bin/env bash
# Installs and starts what the app talks to, all on loopback: Debian's PostgreSQL, npm's parse-server
# (table Tivi_v2) and the stand-in for the outside pages (stubs/outside-pages.js). Each is started
# only when it isn't answering yet, so running this again is harmless.
set -euo pipefail
cd "$(dirname "$0")/.."
PG_VERSION=15
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
    || [ ! -x /usr/lib/postgresql/$PG_VERSION/bin/postgres ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res postgresql
fi
[ -d server/node_modules/parse-server ] || (cd server && npm ci --no-audit --no-fund)

answers() { curl -s -o /dev/null --max-time 2 "$1"; }
wait_for() {
  for _ in $(seq 1 60); do answers "$1" && return 0; sleep 1; done
  echo "no answer from $1" >&2; return 1
}

pg_ctlcluster $PG_VERSION main start 2>/dev/null || true
for _ in $(seq 1 30); do pg_isready -q -h 127.0.0.1 && break; sleep 1; done
su postgres -c "psql -q -c \"ALTER USER postgres PASSWORD 'postgres'\""
su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname = 'tivi'\"" | grep -q 1 \
  || su postgres -c "createdb tivi"

if ! answers http://127.0.0.1:1337/parse/health; then
  PARSE_SERVER_LOGS_FOLDER=/tmp/tivi-parse-logs setsid nohup server/node_modules/.bin/parse-server --appId tivi --masterKey tivi-master \
    --databaseURI postgres://postgres:postgres@127.0.0.1:5432/tivi \
    --port 1337 --serverURL http://127.0.0.1:1337/parse > /tmp/tivi-parse-server.log 2>&1 &
fi
if ! answers http://127.0.0.1:8099/json; then
  setsid nohup node stubs/outside-pages.js 8099 > /tmp/tivi-outside-pages.log 2>&1 &
fi
wait_for http://127.0.0.1:1337/parse/health
wait_for http://127.0.0.1:8099/json
