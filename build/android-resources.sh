#!/bin/bash
# Unpacks the AARs that Maven copied (target/aars, target/test-aars) into the build and runs
# aapt once to make R for the app, the toolkit's R packages and every AAR, plus the packaged
# resources and test_config.properties that Robolectric reads.
set -e
APP_PACKAGE="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
T="$BASE/target"
R_PACKAGES="com.instabug.library:com.instabug.bug:com.instabug.chat:com.instabug.featuresrequest:com.instabug.survey"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/generated-sources/r"

unpack() { # aar file, class output folder
    local name dir
    name="$(basename "$1" .aar)"
    dir="$T/aar/$name"
    if [ ! -d "$dir" ] || [ "$1" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$2"
        fi
        touch "$dir"
    fi
}

RES_ARGS=()
for aar in "$T"/aars/*.aar; do
    unpack "$aar" "$T/classes"
    dir="$T/aar/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
    fi
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && R_PACKAGES="$R_PACKAGES:$pkg"
done
for aar in "$T"/test-aars/*.aar; do
    [ -e "$aar" ] || continue
    [ -e "$T/aars/$(basename "$aar")" ] && continue
    unpack "$aar" "$T/test-classes"
done

MANIFEST="$BASE/src/main/AndroidManifest.xml"
APK="$T/resources.ap_"
STAMP="$T/generated-sources/r/.stamp"
if [ ! -f "$STAMP" ] || [ -n "$(find "$BASE/src/main/res" "$MANIFEST" "$T/aars" -newer "$STAMP" -print -quit)" ]; then
    rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
    aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
        -I /usr/share/android-framework-res/framework-res.apk \
        -J "$T/generated-sources/r" -F "$APK" --extra-packages "$R_PACKAGES"
    touch "$STAMP"
fi

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
