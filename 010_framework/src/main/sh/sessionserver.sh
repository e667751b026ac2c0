#!/bin/bash
# Starts the session server of one meeting: the command that MeetingLauncher
# (zenvotro.vcm.vcs.startvcrfile) and PlaybackProxy (zenvotro.vcs.recorder.startserver) exec.
#   sessionserver.sh [settings file] [-Dkey=value ...]
# The -D values go before the main class; the settings file defaults to sessionserver.ini.
ROOT="$(cd "$(dirname "$0")/../../../.." && pwd)"
INI="$ROOT/010_framework/src/main/resources/sessionserver.ini"
OPTS=()
for a in "$@"; do
  case "$a" in
    -D*) OPTS+=("$a") ;;
    *) INI="$a" ;;
  esac
done
# One server a meeting: a second start for a meeting whose server runs (every join execs this command)
# leaves it at that. The lock is held by the server's process through the open descriptor 9.
for a in "${OPTS[@]}"; do
  case "$a" in -DmeetingID=?*) MEETING="${a#-DmeetingID=}" ;; esac
done
if [ -n "${MEETING:-}" ]; then
  exec 9>"${TMPDIR:-/tmp}/zenvotro-sessionserver-${MEETING//\//_}.lock"
  flock -n 9 || { echo "Session server of meeting $MEETING is running already"; exit 0; }
fi
# The class path goes in CLASSPATH, so the command line stays short enough to show the main class.
export CLASSPATH="$ROOT/target/classes:$(cat "$ROOT/target/classpath.txt")"
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" "${OPTS[@]}" com.zenvotro.sharedlet.framework.SessionServer "$INI"
