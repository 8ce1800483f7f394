#!/bin/bash
# Unpacks the androidx AARs onto the class path, then makes R and the resource apk that Robolectric loads.
set -e
cd target
mkdir -p gen classes test-classes/com/android/tools
S=; P=
for a in aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; (cd $d && jar xf ../${a#aar/})
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && (cd classes && jar xf ../$j); done
  [ -n "$(ls $d/res 2>/dev/null)" ] && S="$S -S $d/res" && P="$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
M=$PWD/../src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $M -S ../src/main/res $S -I /usr/share/android-framework-res/framework-res.apk \
  -J gen -F app.apk --extra-packages ${P#:}
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.bribenex.videodownload\n' \
  $M $PWD/app.apk > test-classes/com/android/tools/test_config.properties
