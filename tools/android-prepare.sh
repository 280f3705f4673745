#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin). maven-dependency-plugin has
# already copied the AARs to target/aar-files/{main,test}. This script
#  1. explodes every AAR to target/aar/{main,test}/<groupId.artifactId>/,
#  2. extracts classes.jar (+ libs/*.jar) of main AARs into target/classes and
#     of test-only AARs (androidx.test:monitor, ...) into target/test-classes,
#     so javac and surefire see them,
#  3. runs aapt once, producing R.java for the app package, for every library
#     package that has resources and for R_EXTRA_PACKAGES (-J), plus the binary
#     resource APK that Robolectric loads (-F), so ids always match.
#
# usage: android-prepare.sh BASEDIR BUILD_DIR JAR_TOOL
# env:   R_EXTRA_PACKAGES  colon-separated further packages whose R app code imports
#        AAPT              default: aapt            (Debian package aapt)
#        FRAMEWORK_RES     default: /usr/share/android-framework-res/framework-res.apk
set -euo pipefail
export LC_ALL=C
BASEDIR=$1 BUILD=$2 JAR=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# unzip is much faster than one "jar xf" JVM per archive; jar is the fallback
if command -v unzip >/dev/null; then extract() { unzip -qo "$1" -d "$2"; }
else extract() { (cd "$2" && "$JAR" xf "$1"); }
fi
nonempty() { [ -d "$1" ] && [ -n "$(ls -A "$1")" ]; }

unpack() { # $1 = dir with *.aar, $2 = where to explode each AAR, $3 = class output dir
  local src=$1 exploded=$2 classes=$3 aar d j
  rm -rf "$exploded"; mkdir -p "$exploded" "$classes"
  shopt -s nullglob
  for aar in "$src"/*.aar; do
    d=$exploded/$(basename "$aar" .aar)
    mkdir -p "$d"
    extract "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$classes"; fi
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}

unpack "$BUILD/aar-files/main" "$BUILD/aar/main" "$BUILD/classes"
unpack "$BUILD/aar-files/test" "$BUILD/aar/test" "$BUILD/test-classes"

# aapt: the app's res and assets first, then each library's; on a clash the
# left-most -S wins. --auto-add-overlay lets later -S add new resources.
args=(package -f -m --auto-add-overlay
      -M "$MANIFEST" -I "$FRAMEWORK_RES"
      -J "$BUILD/generated-sources/r" -F "$BUILD/resources.ap_")
if nonempty "$APP_RES"; then args+=(-S "$APP_RES"); fi
if nonempty "$APP_ASSETS"; then args+=(-A "$APP_ASSETS"); fi
pkgs=()
if [ -n "${R_EXTRA_PACKAGES:-}" ]; then IFS=: read -r -a pkgs <<< "$R_EXTRA_PACKAGES"; fi
for d in "$BUILD"/aar/main/*/; do
  d=${d%/}
  if nonempty "$d/res"; then args+=(-S "$d/res"); fi
  if nonempty "$d/assets"; then args+=(-A "$d/assets"); fi
  # library code reads its own R at run time (AARs ship without R.class):
  # generate one for every library whose R.txt or res/ is not empty
  if [ -s "$d/R.txt" ] || nonempty "$d/res"; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
if [ ${#pkgs[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi
rm -rf "$BUILD/generated-sources/r"; mkdir -p "$BUILD/generated-sources/r"
echo "aapt ${args[*]}"
"$AAPT" "${args[@]}"
