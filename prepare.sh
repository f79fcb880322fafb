#!/bin/sh
# Unpacks the two AARs the build needs (Maven puts no AAR on a class path): ActionBarSherlock's classes and
# resources, and androidx.test:monitor's classes for Robolectric. Run once before mvn.
set -e
cd "$(dirname "$0")"
for a in com.actionbarsherlock:actionbarsherlock:4.4.0:aar:abs androidx.test:monitor:1.8.0:aar:monitor; do
  dir=target/${a##*:}
  [ -f "$dir/classes.jar" ] && continue
  mvn -q dependency:copy -Dartifact="${a%:*}" -DoutputDirectory=target/aar
  mkdir -p "$dir" && unzip -qo target/aar/$(echo "$a" | cut -d: -f2)-*.aar -d "$dir"
done
