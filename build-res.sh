#!/usr/bin/env bash
# Unpacks the support AARs onto the class path and runs Debian's aapt to make R and the resource table.
set -e
T="$1"; mkdir -p $T/classes $T/gen $T/aarx
RES=(-S res); PK="$2"
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aarx/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes; fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m -M AndroidManifest.xml "${RES[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/gen -F $T/resources.ap_ --auto-add-overlay --extra-packages "$PK"
# the generated R classes are compiled here, apart: the first commit's hand-made com/cyvirix/kubang/R.java
# stands at the same relative path and stays out of the build
javac -nowarn -encoding UTF-8 --release 17 -d $T/classes $(find $T/gen -name '*.java')
