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
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "$ROOT/target/classes:$(cat "$ROOT/target/classpath.txt")" \
  "${OPTS[@]}" com.zenvotro.sharedlet.framework.SessionServer "$INI"
