#!/usr/bin/env bash
# The Android part of the build, run by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# has copied the AARs to BUILD_DIR/aar (main) and BUILD_DIR/aar-test (test only).
# Usage: android-res.sh BUILD_DIR MANIFEST RES_DIR ASSETS_DIR EXTRA_R_PACKAGES FRAMEWORK_RES_APK
#  1. unpacks each AAR and extracts its classes.jar (+ libs/*.jar) into BUILD_DIR/classes (main AARs)
#     or BUILD_DIR/test-classes (test AARs such as androidx.test:monitor): that puts them on the class paths
#  2. aapt: R.java for the app package, for every library with a non-empty R.txt and for EXTRA_R_PACKAGES
#     (BUILD_DIR/generated-sources/r), and the binary resource APK BUILD_DIR/resources.apk
#  3. writes BUILD_DIR/test-classes/com/android/tools/test_config.properties for Robolectric
#  4. greenDAO: entities and DAOs from src/main/greendao/DaoSchema.java (BUILD_DIR/generated-sources/greendao)
set -euo pipefail
T=$1 MANIFEST=$2 RES=$3 ASSETS=$4 EXTRA=$5 FW=$6

unpack() {  # unpack ZIP into DIR; unzip is ~10x faster than one `jar` JVM per archive
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
extract() {  # AAR_DIR CLASSES_DIR
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    unpack "$a" "${a%.aar}"
    for j in "${a%.aar}"/classes.jar "${a%.aar}"/libs/*.jar; do
      if [ -f "$j" ]; then unpack "$j" "$2"; fi
    done
  done
}
extract "$T/aar" "$T/classes"
extract "$T/aar-test" "$T/test-classes"

args=(-S "$RES") pkgs=$EXTRA
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ]; then
    # aapt2-only shorthand <id name="x"/> (lifecycle 2.3, savedstate 1.1) -> aapt1's <item type="id" name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    args+=(-S "$d/res")
  fi
  # an R class for every library whose R.txt lists resources (its own or its dependencies')
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
if [ -d "$ASSETS" ]; then args+=(-A "$ASSETS"); fi
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" "${args[@]}" \
  --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.apk"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.apk
EOF

mkdir -p "$T/generated-sources/greendao"
java -cp "$T/greendao-generator/*" "$(dirname "$0")/../src/main/greendao/DaoSchema.java" "$T/generated-sources/greendao"
