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
# The class path goes in CLASSPATH, so the command line stays short enough to show the main class.
export CLASSPATH="$ROOT/target/classes:$(cat "$ROOT/target/classpath.txt")"
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" "${OPTS[@]}" com.zenvotro.sharedlet.framework.SessionServer "$INI"
