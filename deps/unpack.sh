#!/usr/bin/env bash
# Unpacks each AAR in $1/aars: its classes.jar and libs/*.jar (less META-INF) into $1/classes (this module's jar),
# its res/ into $1/res/<name>, and the package of each one with resources into $1/packages.txt.
set -euo pipefail
target=$1
rm -rf "$target/aar" "$target/res" "$target/packages.txt"
mkdir -p "$target/classes" "$target/res" "$target/aar"
touch "$target/packages.txt"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && cp -r "$dir/res" "$target/res/$name"
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # androidx.core.R is committed with the app's sources, so aapt must not generate it.
  if [ -s "$dir/R.txt" ] && [ "$package" != "androidx.core" ]; then
    echo "$package" >> "$target/packages.txt"
  fi
done
rm -rf "$target/classes/META-INF"
