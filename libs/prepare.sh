#!/usr/bin/env bash
# Run by Maven (libs module, generate-sources): unpacks the AARs that libs/pom.xml copied into
# target/aar, puts their classes into target/classes, compiles their resources and the app's with
# Debian's aapt2, links them into one resource APK with the library R classes, and writes the
# com/android/tools/test_config.properties that tells Robolectric where the app's manifest and
# resources are. Usage: prepare.sh <project root> <libs target dir>
set -euo pipefail
root=$1
out=$2
aapt2=/usr/lib/android-sdk/build-tools/debian/aapt2
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$out/unpacked" "$out/flat" "$out/lstar" "$out/generated-sources/r"
mkdir -p "$out/unpacked" "$out/flat" "$out/generated-sources/r" "$out/classes/com/android/tools"
packages=()
overlays=()
assets=()
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/unpacked/$name"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out/classes"; fi
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # API 31 attributes, unknown to the API 29 framework that Debian's aapt2 links against.
        case "$name" in core-splashscreen-*) rm -rf "$dir/res/values-v31" ;; esac
        "$aapt2" compile --dir "$dir/res" -o "$out/flat/$name.zip"
        overlays+=(-R "$out/flat/$name.zip")
    fi
    if [ -d "$dir/assets" ]; then assets+=(-A "$dir/assets"); fi
done

# androidx.core (1.7 on) names android:attr/lStar of API 31, which the API 29 framework above lacks:
# a one-attribute supplement of the "android" package gives it the id that the runtime framework has.
mkdir -p "$out/lstar/res/values"
cat > "$out/lstar/res/values/lstar.xml" <<'XML'
<resources>
    <attr name="lStar" format="float" />
    <public type="attr" name="lStar" id="0x01010647" />
</resources>
XML
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android" />' > "$out/lstar/AndroidManifest.xml"
"$aapt2" compile --dir "$out/lstar/res" -o "$out/lstar/res.zip"
"$aapt2" link --manifest "$out/lstar/AndroidManifest.xml" -o "$out/lstar/lstar.apk" "$out/lstar/res.zip"

"$aapt2" compile --dir "$root/src/main/res" -o "$out/flat/app.zip"
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
"$aapt2" link -I "$framework" -I "$out/lstar/lstar.apk" --manifest "$root/src/main/AndroidManifest.xml" \
    -o "$out/resources.ap_" --java "$out/generated-sources/r" --extra-packages "$extra" \
    --auto-add-overlay "${assets[@]}" "$out/flat/app.zip" "${overlays[@]}"
# The app's own R.java is committed with its ids (pinned by res/values/public.xml).
rm -rf "$out/generated-sources/r/com/qualenia/scan"

cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.qualenia.scan
PROPS
