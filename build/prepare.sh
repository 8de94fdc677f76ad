#!/usr/bin/env bash
# Build step: unpacks the Android libraries (AAR, apklib) Maven copied into target/libs
# and runs aapt to make the R classes and the resource package (.ap_) Robolectric loads.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar" "$target/apklib"
res_args=()
for aar in "$target"/libs/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  out="$target/classes"
  case "$name" in monitor-*|espresso-*) out="$target/test-classes";; esac
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'; done
  fi
  case "$name" in library-1.0.5) res_args+=(-S "$dir/res");; esac
done
ptr="$target/apklib/pulltorefresh"
[ -d "$ptr" ] || unzip -q -o "$target"/libs/library-2.1.1.apklib -d "$ptr"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S "$ptr/res" \
  "${res_args[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/weitu.ap_" \
  --extra-packages com.galnerex.galnerex.app:com.etsy.android.grid:com.handmark.pulltorefresh.library
