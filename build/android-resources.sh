#!/usr/bin/env bash
# Run by Maven (generate-sources): Maven can't put AARs on a class path, so this unpacks each AAR's
# classes into target/classes (main AARs) or target/test-classes (test-only AARs), then has Debian's
# aapt make R (for the app and every library package) and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-unpacked"
mkdir -p "$t/aar-unpacked" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=()
packages=()
for aar in "$t"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar-unpacked/$name"
    out="$t/test-classes"
    [ -e "$t/aar/main/$name.aar" ] && out="$t/classes"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ "$out" = "$t/classes" ] && [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
