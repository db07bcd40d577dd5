#!/usr/bin/env bash
# Puts the AARs that maven-dependency-plugin copied onto the class path (their classes.jar and
# libs/*.jar) and, for the main build, runs aapt over the app's and their resources to write R
# and the resource apk that Robolectric loads. Usage: bash aars.sh main|test
set -euo pipefail
mode=$1
t=target
out=$t/classes
[ "$mode" = test ] && out=$t/test-classes
mkdir -p "$out"
res=()
packages=()
for aar in "$t/aar/$mode-files"/*.aar; do
  name=$(basename "$aar" .aar)
  [ "$mode" = test ] && [ -e "$t/aar/main-files/$name.aar" ] && continue
  dir=$t/aar/$mode-unpacked/$name
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
[ "$mode" = main ] || exit 0
mkdir -p "$t/generated-sources/r"
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
