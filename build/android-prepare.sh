#!/usr/bin/env bash
# Android build step run by Maven (exec-maven-plugin, phase generate-sources).
#
# Input (written by maven-dependency-plugin:build-classpath in phase initialize):
#   $BUILD_DIR/android/aars-main.txt  ':'-separated AAR files of the compile class path
#   $BUILD_DIR/android/aars-test.txt  ':'-separated AAR files of the test class path
# Output:
#   $BUILD_DIR/android/aars/<name>/        each AAR unpacked
#   $BUILD_DIR/classes/                    classes.jar (+ libs/*.jar) of every main AAR, unpacked
#   $BUILD_DIR/test-classes/               classes.jar (+ libs/*.jar) of every test-only AAR, unpacked
#   $BUILD_DIR/generated-sources/r/        R.java for the app package and for every library package
#   $BUILD_DIR/android/resources.ap_       compiled resources + binary manifest (aapt package -F)
#   $BUILD_DIR/android/R.txt               symbol table
#   $BUILD_DIR/test-classes/com/android/tools/test_config.properties   read by Robolectric
set -euo pipefail

BASEDIR=$(pwd)
BUILD_DIR=${BUILD_DIR:-$BASEDIR/target}
APP_PACKAGE=${APP_PACKAGE:?APP_PACKAGE not set}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
RES_DIR=${RES_DIR:-$BASEDIR/src/main/res}
ASSETS_DIR=${ASSETS_DIR:-$BASEDIR/src/main/assets}

OUT=$BUILD_DIR/android
AARS=$OUT/aars
GEN=$BUILD_DIR/generated-sources/r
CLASSES=$BUILD_DIR/classes
TEST_CLASSES=$BUILD_DIR/test-classes

die() { echo "android-prepare: $*" >&2; exit 1; }
command -v "$AAPT" >/dev/null || die "'$AAPT' not found (apt-get install aapt android-framework-res)"
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES not found (apt-get install android-framework-res)"
[ -f "$MANIFEST" ] || die "$MANIFEST not found"

# unzip is faster; the JDK's jar tool is always there
extract() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# one AAR file per line, in Maven's resolution order (dependents before their dependencies)
list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN_AARS < <(list "$OUT/aars-main.txt")
mapfile -t TEST_AARS < <(list "$OUT/aars-test.txt")

# .../<group dirs>/<artifactId>/<version>/<artifactId>-<version>.aar -> <last group dir>-<artifactId>-<version>
aar_dir() { echo "$AARS/$(basename "$(dirname "$(dirname "$(dirname "$1")")")")-$(basename "$1" .aar)"; }

# AARs are built with aapt2; rewrite the three aapt2-only forms found in them so aapt v1 accepts them
# (each rewrite keeps the meaning):
#   <id name="x"/>                          -> <item type="id" name="x"/>   (lifecycle 2.3, savedstate 1.1)
#   <attr format="float" name="android:x"/> -> <attr name="android:x"/>     (constraintlayout 2.0: a framework
#                                               attribute cannot be given a format again in aapt v1)
#   "@id/x" used before its "@+id/x" in the same file (material 1.3+ timepicker layouts) -> "@+id/x"
#                                               (aapt v1 resolves ids in document order; outside values/ only)
aapt1_compat() { # res dir
  local f
  for f in "$1"/*/*.xml; do
    case "$f" in "$1"/values*) continue ;; esac
    [ -f "$f" ] && sed -i -e 's#"@id/#"@+id/#g' "$f"
  done
  for f in "$1"/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      "$f"
  done
}

unpack() { # aar -> unpacked dir (re-unpacked when the .aar is newer)
  local d; d=$(aar_dir "$1")
  if [ ! -f "$d/.unpacked" ] || [ "$1" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; extract "$1" "$d"
    [ -d "$d/res" ] && aapt1_compat "$d/res"
    touch "$d/.unpacked"
  fi
  echo "$d"
}

add_classes() { # unpacked-aar-dir target-dir
  [ -f "$1/classes.jar" ] && extract "$1/classes.jar" "$2"
  local j
  for j in "$1"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$2"; done
  rm -f "$2/META-INF/MANIFEST.MF"
}

mkdir -p "$OUT" "$AARS" "$CLASSES" "$TEST_CLASSES"
rm -rf "$GEN"; mkdir -p "$GEN"

RES_ARGS=(-S "$RES_DIR")
[ -d "$RES_DIR" ] || { mkdir -p "$OUT/empty-res"; RES_ARGS=(-S "$OUT/empty-res"); }
ASSET_ARGS=()
[ -d "$ASSETS_DIR" ] && ASSET_ARGS+=(-A "$ASSETS_DIR")
PACKAGES=()
declare -A IS_MAIN=()

for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  d=$(unpack "$aar")
  add_classes "$d" "$CLASSES"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then ASSET_ARGS+=(-A "$d/assets"); fi
  # a library gets its own R class when it has resource symbols
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o '[[:space:]]package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/.*package="\([^"]*\)"/\1/')
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then PACKAGES+=("$pkg"); fi
  fi
done

for aar in "${TEST_AARS[@]}"; do
  [ -n "${IS_MAIN[$aar]:-}" ] && continue
  d=$(unpack "$aar")
  add_classes "$d" "$TEST_CLASSES"
done

EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)

"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -J "$GEN" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
