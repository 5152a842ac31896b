#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path and makes R with Debian's aapt, plus the resources apk
# and test_config.properties that Robolectric reads.
set -euo pipefail
t=$PWD/target
res=(); pkgs=com.zenvolio.core
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  mkdir -p "$out"
  for a in "$t"/aars/$scope/*.aar; do
    n=$(basename "$a" .aar); d=$t/aar/$n
    [ $scope = test ] && [ -e "$t/aars/main/$n.aar" ] && continue
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$out" && jar xf "$j"); done
    if [ $scope = main ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    fi
  done
  rm -rf "$out/META-INF"
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$pkgs" -F "$t/resources.ap_"
c=$t/test-classes/com/android/tools; mkdir -p "$c"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.zenvolio.app\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$c/test_config.properties"
