#!/bin/bash
# Makes kr.co.dortanix.neoshiritori.R (and the libraries' R classes) and the packaged resources
# target/resources.ap_ that Robolectric loads, with Debian's aapt.
set -e
ROOT="$1"; T="$2"; LIBS="$3"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/generated-sources/r" "$T/lstar/res/values"
# framework-res.apk is API 29; androidx.core refers to android:lStar (API 31): a tiny package named "android" declares it
cat > "$T/lstar/res/values/attrs.xml" <<'XML'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
XML
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$T/lstar/AndroidManifest.xml"
aapt package -f -x -M "$T/lstar/AndroidManifest.xml" -S "$T/lstar/res" -I "$FW" -F "$T/lstar.apk" > "$T/lstar.log" 2>&1
RES=(-S "$ROOT/src/main/res")
for d in "$LIBS"/aar-res/*; do RES+=(-S "$d"); done
PKGS=$(grep -v '^kr.co.dortanix.neoshiritori$' "$LIBS/aar-packages.txt" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 34 \
  -M "$ROOT/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" -I "$FW" -I "$T/lstar.apk" \
  --extra-packages "$PKGS" -J "$T/generated-sources/r" -F "$T/resources.ap_" > "$T/aapt.log" 2>&1 \
  || { grep -v 'beyond type entryCount' "$T/aapt.log"; exit 1; }
