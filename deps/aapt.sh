#!/usr/bin/env bash
# Generates R for the app and for every Android library with resources, and the resources apk
# that Robolectric loads. Arguments: project dir, deps module's target dir, app's target dir.
set -euo pipefail
base=$1; deps=$2; target=$3
mkdir -p "$target/generated-sources/r"
args=()
for res in "$deps"/res/*; do args+=(-S "$res"); done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${args[@]}" \
  --extra-packages "$(paste -sd: "$deps/packages.txt")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
