#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes go into
# target/classes), then compiles src/main/res with the AARs' resources into target/resources.ap_
# with Debian's aapt, writing each library's R class with matching ids.
# Usage: android-resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"

for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  [ -f "$dir/.unpacked" ] && continue
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 reads neither the short id form nor attributes newer than its framework.
    grep -rl --include='*.xml' -e '<id name=' -e 'android:lStar' "$dir/res" |
      xargs -r sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' || true
  fi
  touch "$dir/.unpacked"
done

args=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  case "$package" in ""|androidx.appcompat|com.renlavo.app) ;; *) packages+=("$package") ;; esac
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${args[@]}" \
  -F "$target/resources.ap_" -m -J "$target/generated-sources/r" \
  --custom-package androidx.appcompat --extra-packages "$extra"
