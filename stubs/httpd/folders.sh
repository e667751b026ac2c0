#!/bin/sh
# Stand-in for the web server's per-meeting folder scripts named by the settings zenvotro.vcm.http.*
# (creationfile, changepasswordfile, cancelmeetingfile, topublic, fellowtopublic, toprotected,
# fellowtoprotected, toinvitation, fellowtoinvitation). It keeps each meeting's document folder as
# ROOT/<meetingID>: its access (public, protected or invitation) in .access, moved to .cancelled while
# the meeting is cancelled, and the users that may read (GET) or write (PUT) it as
# "user password GET|PUT" lines in .users ("guest" holds a protected meeting's participant password).
# Usage: folders.sh ROOT ACTION ARGUMENTS... A setting names "sh .../folders.sh ROOT ACTION"; the code
# appends the arguments. Exit code 0 is success.
set -e
root=$1; action=$2; shift 2

folder() { [ -d "$root/$1" ] || exit 1; }
# grant MEETING USER PASSWORD PERM
grant() {
  folder "$1"; f=$root/$1/.users; touch "$f"
  grep -v "^$2 " "$f" > "$f.new" || true; echo "$2 $3 $4" >> "$f.new"; mv "$f.new" "$f"
}
# revoke MEETING USER
revoke() {
  folder "$1"; f=$root/$1/.users; touch "$f"
  grep -v "^$2 " "$f" > "$f.new" || true; mv "$f.new" "$f"
}
# access MEETING public|protected|invitation
access() { folder "$1"; echo "$2" > "$root/$1/.access"; }

case $action in
create) # USER MEETING PASSWORD [PARTICIPANTPASSWORD|PUT|GET|DELETE]
  case $4 in
  GET) grant "$2" "$1" "$3" GET ;;
  DELETE) revoke "$2" "$1" ;;
  *) mkdir -p "$root/$2"
     case $4 in
     "") access "$2" public ;;
     PUT) access "$2" invitation ;;
     *) access "$2" protected; grant "$2" guest "$4" GET ;;
     esac
     grant "$2" "$1" "$3" PUT ;;
  esac ;;
password) # USER MEETING NEWPASSWORD
  folder "$2"; perm=$(awk -v u="$1" '$1 == u { print $3 }' "$root/$2/.users")
  [ -n "$perm" ] || exit 1
  grant "$2" "$1" "$3" "$perm" ;;
cancel) # MEETING [BACK]
  folder "$1"; d=$root/$1
  if [ "$2" = BACK ]; then
    [ ! -f "$d/.cancelled" ] || mv "$d/.cancelled" "$d/.access"
  else
    [ ! -f "$d/.access" ] || mv "$d/.access" "$d/.cancelled"
  fi ;;
topublic) # MEETING
  access "$1" public ;;
fellowtopublic) # HOST MEETING HOSTPASSWORD
  access "$2" public; grant "$2" "$1" "$3" PUT ;;
toprotected) # MEETING PARTICIPANTPASSWORD
  access "$1" protected; grant "$1" guest "$2" GET ;;
fellowtoprotected) # HOST MEETING HOSTPASSWORD PARTICIPANTPASSWORD
  access "$2" protected; grant "$2" "$1" "$3" PUT; grant "$2" guest "$4" GET ;;
toinvitation) # MEETING PUT, then MEETING USER PASSWORD for each participant
  if [ "$2" = PUT ] && [ $# -eq 2 ]; then access "$1" invitation; revoke "$1" guest
  else grant "$1" "$2" "$3" GET; fi ;;
fellowtoinvitation) # HOST MEETING HOSTPASSWORD PUT, then USER MEETING PASSWORD GET for each participant
  if [ "$4" = PUT ]; then access "$2" invitation; revoke "$2" guest; fi
  grant "$2" "$1" "$3" "$4" ;;
*) exit 2 ;;
esac
