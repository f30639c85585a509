#!/bin/bash
# Starts the stand-in server on this machine, then boots the app's launcher screen (MainActivity)
# in Robolectric against it, prints what the screen shows, and stops both.
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8080}
java stubs/server/StandInServer.java "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null; do sleep 0.5; done
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dms.server="http://127.0.0.1:$PORT/"
