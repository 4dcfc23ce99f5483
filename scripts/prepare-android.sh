#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path, makes R for the app and each AAR package with aapt,
# turns src/main/aidl into Java with aidl, and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
target=$top/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" \
         "$target/generated-sources/aidl" "$target/aar-unpacked"
# R classes the code imports under a package of its own (ListViewForScrollViewAddFoot: com.melsatro.xutils3.R)
EXTRA_PACKAGES="com.melsatro.xutils3"
res_args=()
packages=($EXTRA_PACKAGES)
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$target/aar-unpacked/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/insurance.ap_" ${extra:+--extra-packages "$extra"}
if [ -d "$top/src/main/aidl" ]; then
  find "$top/src/main/aidl" -name '*.aidl' | while read -r f; do
    grep -q '^parcelable ' "$f" || aidl --lang=java -I"$top/src/main/aidl" -o"$target/generated-sources/aidl" "$f"
  done
fi
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/insurance.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.melsatro.insurance
PROPS
