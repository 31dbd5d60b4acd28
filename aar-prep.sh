#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin has copied every
# AAR into target/aars. Puts the AARs' classes into target/classes (javac and the tests find them
# there), runs aapt2 (same Debian package as aapt) to generate R.java for com.evnorio and for every library package (same ids)
# plus the resource apk, and tells Robolectric where that apk and the manifest are.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target} FW=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  echo "aar-prep: installing aapt android-framework-res unzip (apt-get)" >&2
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

rm -rf $T/aar $T/classes $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r
res=() pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d/res" ]; then
    rm -rf "$d"/res/*-v3[0-9]*   # API 30+ variants may use framework resources that API 29 lacks
    aapt2 compile --dir "$d/res" -o "$d/res.zip"
    res+=(-R "$d/res.zip")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
rm -rf $T/aars   # maven-dependency-plugin copies afresh next time: no stale AARs after a version change

aapt2 compile --dir src/main/res -o $T/aar/app-res.zip
aapt2 link --auto-add-overlay --no-version-vectors --manifest src/main/AndroidManifest.xml "${res[@]}" -R $T/aar/app-res.zip \
  -A src/main/assets -I $FW --java $T/generated-sources/r -o $T/resources.ap_
# Every library's R (androidx.appcompat.R, ...) gets the app's ids through empty subclasses of the
# app's R classes: the JVM finds a static field in the superclass. (aapt2 link --extra-packages would
# instead write a 2 MB copy of R.java per package, 136 MB for these 63 AARs, and javac takes 20-40 s.)
R=$T/generated-sources/r/com/evnorio/R.java
sed -i 's/public static final class /public static class /' $R
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' $R)
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  mkdir -p $T/generated-sources/r/${p//.//}
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static class $t extends com.evnorio.R.$t {}"; done
    echo "}"; } > $T/generated-sources/r/${p//.//}/R.java
done

# Robolectric's build-system API (read from the test class path)
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.evnorio\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
