#!/usr/bin/env bash
# Called by Maven (antrun, generate-sources). Usage: tools/aapt.sh <basedir> <build dir>
set -euo pipefail
base=$1
build=$2
aars=$build/aars                                # one sub-folder per unpacked AAR (maven-dependency-plugin)
gen=$build/generated-sources/r
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "aapt.sh: needs Debian packages aapt and android-framework-res" >&2; exit 1; }

args=(package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" -S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
pkgs=()
for d in $(find "$aars" -mindepth 1 -maxdepth 1 -type d | LC_ALL=C sort); do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
rm -rf "$gen" && mkdir -p "$gen"
extra=$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | paste -sd: -)
set -x
aapt "${args[@]}" --extra-packages "$extra" -J "$gen" -F "$build/resources.ap_"
