#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path and compiles the app's and the AARs' resources with Debian's aapt
# into target/resources.ap_ (the package Robolectric loads) and the library R classes.
# Usage: aapt.sh <project dir> <target dir>
set -euo pipefail
base=$1; target=$2
unpack() { # <aar dir> <classes dir>
  [ -d "$1" ] || return 0
  mkdir -p "$1/x" "$2"
  for aar in "$1"/*.aar; do
    name=$(basename "$aar" .aar)
    rm -rf "$1/x/$name"; unzip -oq "$aar" -d "$1/x/$name"
    for jar in "$1/x/$name/classes.jar" "$1/x/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -oq "$jar" -d "$2"; fi
    done
  done
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

res=(-S "$base/src/main/res")
for d in "$target"/aar/x/*/res; do [ -d "$d" ] && res+=(-S "$d"); done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" "${assets[@]}" \
  -J "$target/generated-sources/r" \
  --custom-package androidx.appcompat \
  --extra-packages androidx.appcompat.resources:androidx.core:androidx.fragment:com.otaliastudios.cameraview:com.bumptech.glide:cn.talvilix.superpermission \
  -F "$target/resources.ap_"
