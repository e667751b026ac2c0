#!/bin/sh
# Stand-in for the meeting removal command named by the setting zenvotro.vcm.vcs.delmeeting: removes
# the meeting's folder MEETINGROOT/<meetingID> (its vc.config, invitee file and documents).
# Usage: delmeeting.sh MEETINGROOT MEETINGID. A setting names "sh .../delmeeting.sh MEETINGROOT"; the
# code appends the meeting ID.
case $2 in ""|*/*|.|..) exit 1 ;; esac
[ -d "$1/$2" ] || exit 1
rm -rf "$1/$2"
