#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies copied to target/aars
# into target/classes, jetifies the one AAR still built on the support library, links the app's and
# the libraries' resources with Debian's aapt2 into target/resources.ap_ and R.java, and writes the
# file that points Robolectric at them. Argument: the class path of tools/Jetify.java.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/aapt" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/aapt" "$T/classes" "$T/generated-sources/r"
packages=()
overlays=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    if [[ $name == refresh-header-material-* ]]; then
        java -cp "$1" tools/Jetify.java "$aar" "$T/aapt/$name.aar"
        aar=$T/aapt/$name.aar
    fi
    dir=$T/aar/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        aapt2 compile --dir "$dir/res" -o "$T/aapt/$name.zip"
        overlays+=(-R "$T/aapt/$name.zip")
    fi
done
aapt2 compile --dir src/main/res -o "$T/aapt/app.zip"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --java "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" --auto-add-overlay "${overlays[@]}" \
    "$T/aapt/app.zip" -o "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools" "$T/assets"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.teldador.teldador
android_merged_assets=$T/assets
PROPS
