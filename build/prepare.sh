#!/bin/bash
# Runs in generate-sources (pom.xml): unpacks the AARs, makes R with Debian's aapt, copies the
# sources that are built (src/main/java less build/excluded.txt) and writes Robolectric's config.
set -euo pipefail
TOP=$PWD
T=$(realpath --relative-to=. "${1:-target}")
mkdir -p $T/aars $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

# 1. each AAR: unzip it, its classes.jar into target/classes
res_dirs=(); pkgs=()
for aar in $T/aars/*.aar; do
    d="${aar%.aar}"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
        rm -rf "$d"; mkdir -p "$d"
        (cd "$d" && jar xf "../$(basename "$aar")")
        [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "$TOP/$d/classes.jar")
        touch "$d"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res_dirs+=(-S "$d/res")
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$p" ] && pkgs+=("$p")
    fi
done
rm -rf $T/classes/META-INF/*.kotlin_module 2>/dev/null || true

# 2. R and the resource table
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra" 2>&1 | grep -v 'iCCP' || true
[ -f $T/resources.ap_ ] || { echo "aapt failed"; exit 1; }
# the given Manifest.java is the copy that is built
rm -f $T/generated-sources/r/renterix/com/raworkapp_android/Manifest.java

# 3. the sources that are built
rm -rf $T/src-built; mkdir -p $T/src-built
cp -a src/main/java/. $T/src-built/
{ grep -v '^#' build/excluded.txt || true; } | while read -r f; do [ -n "$f" ] && rm -f "$T/src-built/$f"; done
# classes with ButterKnife annotations and no given _ViewBinding go to the processor
rm -rf $T/bk-src; mkdir -p $T/bk-src
(cd $T/src-built && grep -rlE '@(BindView|OnClick|OnItemClick|OnLongClick)\b' --include='*.java' . || true) | while read -r f; do
    [ -f "$T/src-built/${f%.java}_ViewBinding.java" ] && continue
    mkdir -p "$T/bk-src/$(dirname "$f")"; cp "$T/src-built/$f" "$T/bk-src/$f"
done

rm -rf $T/maven-status/maven-compiler-plugin/compile/butterknife  # rebuild the bindings after each main compile

# 4. Robolectric finds the manifest and resources through this file
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=renterix.com.raworkapp_android
P
