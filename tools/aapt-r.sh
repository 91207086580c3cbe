#!/bin/bash
# Usage: aapt-r.sh <basedir> <targetdir>
# Builds R.java for the app, the code's other resource packages and every AAR package, and the binary resource
# apk, with Debian's aapt (v1, framework-res API 29); writes Robolectric's com/android/tools/test_config.properties.
# The app's assets (target/assets): src/main/assets, and a SQLite database made from each src/main/sql/NAME.sql (NAME).
set -euo pipefail
B=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
OUT=$T/generated-sources/r; rm -rf "$OUT"; mkdir -p "$OUT"
SARGS=(); PKGS=(jp.lorvizo.townwifi.ui jp.lorvizo.townwifi.ui.widgets jp.dormelix.ssbp.sdk jp.valnerio)
for d in "$T"/aar-main/*/ ; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ]; then
    fx="$T/aar-res/$(basename "$d")"; rm -rf "$fx"; mkdir -p "$fx"; cp -r "$d/res" "$fx/"
    SARGS+=(-S "$fx/res")
  fi
done
python3 "$B/tools/fix-aar-res.py" "$B/tools/fw29-attrs.txt" "$T/aar-res"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
rm -rf "$T/assets"; mkdir -p "$T/assets"; [ -d "$B/src/main/assets" ] && cp -r "$B/src/main/assets/." "$T/assets/"
for sql in "$B"/src/main/sql/*.sql; do
  [ -f "$sql" ] || continue
  python3 -c 'import sqlite3, sys; db = sqlite3.connect(sys.argv[2]); db.executescript(open(sys.argv[1], encoding="utf-8").read()); db.close()' \
    "$sql" "$T/assets/$(basename "$sql" .sql)"
done
ASSETS=(-A "$T/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${SARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$OUT" --extra-packages "$EXTRA" -F "$T/app.ap_"
# android:lStar (SDK 31+, id 0x01010647) is unknown to API-29 framework-res, so fix-aar-res.py drops it; androidx.core's
# ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar: put it back into that styleable.
python3 - "$OUT" <<'PY'
import os, re, sys
for dp, _, fs in os.walk(sys.argv[1]):
    for f in fs:
        p = os.path.join(dp, f); s = open(p).read()
        m = re.search(r'ColorStateListItem = \{\s*([^}]*)\}', s)
        if not m or 'ColorStateListItem_android_lStar' in s: continue
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
        at = sum(1 for i in ids if i < 0x01010647)
        new = ids[:at] + [0x01010647] + ids[at:]
        s = s[:m.start(1)] + ', '.join('0x%08x' % i for i in new) + '\n        ' + s[m.end(1):]
        s = re.sub(r'(ColorStateListItem_\w+ = )(\d+);', lambda n: n.group(1) + str(int(n.group(2)) + (int(n.group(2)) >= at)) + ';', s)
        s = s.replace('public static final int[] ColorStateListItem = {', 'public static final int ColorStateListItem_android_lStar = %d;\n        public static final int[] ColorStateListItem = {' % at, 1)
        open(p, 'w').write(s)
PY
# R classes that are checked in (they keep their ids) are not generated a second time
for p in jp/lorvizo/moogle jp/lorvizo/townwifi/ui/m3; do
  [ -f "$B/src/main/java/$p/R.java" ] && rm -f "$OUT/$p/R.java"
done
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/app.ap_
android_custom_package=jp.lorvizo.townwifi
P
echo "aapt ok: $(find "$OUT" -name R.java | wc -l) R.java files"
