#!/usr/bin/env bash
# Run by the build (exec-maven-plugin, generate-sources): unpacks the AARs that Maven copied into
# target/aars onto the class path (those of the tests, target/test-aars, onto the tests' one),
# makes R for the app and the AARs' packages with Debian's aapt, and writes the config through
# which Robolectric finds the app's resources. Its argument is the build folder.
set -euo pipefail
cd "$(dirname "$0")"
t=${1:-target}
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/test-classes $t/classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $t/classes
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# AARs that only the tests use (androidx.test for Robolectric): their classes only.
for a in $t/test-aars/*.aar; do
  if [ ! -f $t/aars/$(basename "$a") ]; then
    unzip -p "$a" classes.jar > $t/test.jar && unzip -qo $t/test.jar -d $t/test-classes
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.calvira.oso\n' \
  "$(realpath $t)/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/classes/com/android/tools/test_config.properties
