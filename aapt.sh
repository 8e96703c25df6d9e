#!/bin/bash
# Resource step of the Maven build (called from pom.xml): puts every AAR's classes on the class path,
# links the app's resources with the AARs' through Debian's aapt2 into R classes and a resource APK,
# and tells Robolectric where that APK, the manifest and the assets are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/aapt/lib $T/generated-sources/r $T/test-classes/com/android/tools
packages=()
links=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -e "$T/aapt/lib/$name.done" ]; then
    rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      $AAPT2 compile --dir "$dir/res" -o "$T/aapt/lib/$name.zip"
    fi
    touch "$T/aapt/lib/$name.done"
  fi
  [ -f "$T/aapt/lib/$name.zip" ] && links+=(-R "$T/aapt/lib/$name.zip")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# exoplayer-ui 2.19.1 calls NotificationCompat.Builder#setForegroundServiceBehavior (androidx.core 1.7) on
# Android 12+, but core 1.7's resources don't link here: its NotificationCompat classes go over core 1.6.0's
# (they use no resource or other class that 1.6.0 lacks).
unzip -qo $T/aar-overlay/core-1.7.0.aar classes.jar -d $T/aar-overlay
unzip -qo $T/aar-overlay/classes.jar 'androidx/core/app/NotificationCompat*' -d $T/classes
packages+=(net.raltenix.airsonicplayer.remote)
rm -f $T/aapt/app.zip
$AAPT2 compile --dir src/main/res -o $T/aapt/app.zip
rm -rf $T/generated-sources/r/*
$AAPT2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml "${links[@]}" -R $T/aapt/app.zip \
  --auto-add-overlay --stable-ids stable-ids.txt -A src/main/assets \
  --java $T/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -o $T/aapt/app.apk
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/aapt/app.apk
android_merged_assets=$PWD/src/main/assets
android_custom_package=net.raltenix.airsonicplayer
PROPS
