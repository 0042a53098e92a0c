#!/bin/bash
# Unzips each AAR listed by dependency:build-classpath: classes.jar (and libs/*.jar) into target/classes
# (test-only AARs into target/test-aar-classes), res/ into target/aar-res/NN, and the AAR's package into
# target/aar-packages.txt, in class-path order, for aapt.
set -e
T="$1"
rm -rf "$T/aar-res" "$T/test-aar-classes" "$T/aar-tmp"
mkdir -p "$T/classes" "$T/test-aar-classes" "$T/aar-res" "$T/aar-tmp"
: > "$T/aar-packages.txt"
runtime=$(tr ':' '\n' < "$T/aars.txt"; echo)
n=0
for aar in $(tr ':' '\n' < "$T/all-aars.txt"; echo); do
  [ -f "$aar" ] || continue
  out="$T/classes"
  grep -qxF "$aar" <<< "$runtime" || out="$T/test-aar-classes"
  tmp="$T/aar-tmp/$n"; mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  for jar in "$tmp/classes.jar" "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  if [ "$out" = "$T/classes" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && echo "$pkg" >> "$T/aar-packages.txt"
    if [ -d "$tmp/res" ]; then
      d="$T/aar-res/$(printf %03d $n)"; cp -r "$tmp/res" "$d"
      # aapt 1 does not know the newer <id name="x"/> inside values resources
      find "$d" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    fi
  fi
  n=$((n+1))
done
rm -rf "$T/aar-tmp"
