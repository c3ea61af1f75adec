#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes into the build's classes
# folder, then lets Debian's aapt 1 make R (app, extra packages, each AndroidX library's own R)
# and the resource APK that Robolectric reads through test_config.properties.
# Usage: tools/aapt.sh <build directory>
set -euo pipefail
out="$1"
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools" "$out/classes" "$out/aar-res"
res_args=()
for a in "$out"/aar/*.aar; do
  name=$(basename "$a" .aar)
  unzip -q -o -p "$a" classes.jar > "$out/x.jar"
  (cd "$out/classes" && unzip -q -o ../x.jar -x 'META-INF/*' >/dev/null 2>&1 || true)
  # Only the libraries whose classes read their own R (aapt 1 can't read every AAR's values).
  case "$name" in core-1*|constraintlayout-1*|recyclerview-*|cardview-*|transition-*|viewpager-*|swiperefreshlayout-*|glide-*) ;; *) continue ;; esac
  if unzip -l "$a" 'res/*' >/dev/null 2>&1; then
    rm -rf "$out/aar-res/$name" && mkdir -p "$out/aar-res/$name"
    unzip -q -o "$a" 'res/*' -d "$out/aar-res/$name"
    res_args+=(-S "$out/aar-res/$name/res")
  fi
done
extra=com.prilaren.common:androidx.core:androidx.recyclerview:androidx.constraintlayout.widget:androidx.cardview:androidx.transition:androidx.viewpager:androidx.swiperefreshlayout:com.bumptech.glide
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" --auto-add-overlay --extra-packages "$extra" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.changpeng.recordit\n' \
  "$(cd "$out" && pwd)/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$out/test-classes/com/android/tools/test_config.properties"
