#!/bin/bash
# Builds R and the resource package (target/app.ap_) that Robolectric reads, from the app's
# resources and those of each aar dependency, and puts each aar's classes into target/classes.
set -e
cd "$(dirname "$0")"
res=""
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res="$res -S $dir/res"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:uk.co.chrisjenx.calligraphy \
    -J target/generated-sources/r -F target/app.ap_
