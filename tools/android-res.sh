#!/usr/bin/env bash
# Android resource/AAR step of the Maven build (run by exec-maven-plugin at generate-sources).
#  1. explodes the AARs that maven-dependency-plugin copied to target/aars/<scope>/ and puts
#     their classes.jar (+ libs/*.jar) contents into target/classes (test-scope AARs such as
#     androidx.test:monitor into target/test-classes), so javac, kotlinc and surefire see them;
#  2. merges the <application> children of library manifests (Picasso's provider) into the app manifest;
#  3. runs Debian's aapt: R.java with final ids for the app and for every library package whose
#     classes read their own R, and the binary resources apk (.ap_) for Robolectric;
#  4. writes com/android/tools/test_config.properties for Robolectric.
# Usage: android-res.sh <basedir> <build-dir> <app-package>
set -euo pipefail
BASEDIR=$1; BUILD=$2; APP_PKG=$3
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

AARS=$BUILD/aars                 # dependency:copy-dependencies output, one sub-directory per scope
EXPL=$BUILD/aar-exploded
OUT=$BUILD/android               # merged manifest + resources.ap_
GEN=$BUILD/generated-sources/aapt
APK=$OUT/resources.ap_
MAIN_SCOPES=(compile provided runtime system)
mkdir -p "$EXPL" "$OUT" "$GEN" "$BUILD/classes" "$BUILD/test-classes"

# 1. explode AARs (skipped when already done for that AAR file)
explode() { # $1 = scope sub-directory, $2 = class output directory
  local aar name dir stamp j
  for aar in "$AARS/$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$EXPL/$1/$name; stamp=$EXPL/$1/$name.stamp
    if [ -f "$stamp" ] && [ "$stamp" -nt "$aar" ]; then continue; fi
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
    touch "$stamp"
  done
}
for sc in "${MAIN_SCOPES[@]}"; do explode "$sc" "$BUILD/classes"; done
explode test "$BUILD/test-classes"

LIBS=()   # exploded main-scope AAR directories
for sc in "${MAIN_SCOPES[@]}"; do
  for d in "$EXPL/$sc"/*/; do [ -f "$d/AndroidManifest.xml" ] && LIBS+=("${d%/}"); done
done

# 2. res dirs (app first = highest priority) and the packages whose R the libraries read
RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
# the Places stand-in keeps the library's own view ids in its res folder, under the library's package
STUB_RES=$BASEDIR/stubs/android/res
if [ -d "$STUB_RES" ]; then RES_ARGS+=(-S "$STUB_RES"); PKGS+=(com.google.android.libraries.places); fi
for d in ${LIBS[@]+"${LIBS[@]}"}; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); PKGS+=("$pkg"); fi
  if [ -f "$d/classes.jar" ]; then
    while read -r p; do PKGS+=("${p//\//.}"); done < <(unzip -p "$d/classes.jar" '*.class' 2>/dev/null \
      | grep -aoE '[a-z][A-Za-z0-9_/]*/R\$[a-z]+' | sed 's/\$.*//; s#/R$##' | sort -u)
  fi
done
EXTRA=$(printf '%s\n' ${PKGS[@]+"${PKGS[@]}"} | grep -vxE "android|$APP_PKG|" | sort -u | paste -sd: - || true)
EXTRA_ARGS=(); [ -n "$EXTRA" ] && EXTRA_ARGS=(--extra-packages "$EXTRA")

# 3. merged manifest = app manifest + <application> children of the library manifests
LIBCOMP=$OUT/library-components.xml; : > "$LIBCOMP"
for d in ${LIBS[@]+"${LIBS[@]}"}; do
  awk '/<application[^>]*\/>/ {next}
       /<application/ {o=1}
       o { if ($0 ~ />/) { o=0; if ($0 !~ /\/>/) f=1 } next }
       /<\/application>/ {f=0}
       f' "$d/AndroidManifest.xml" >> "$LIBCOMP"
done
sed -i "s/\${applicationId}/$APP_PKG/g" "$LIBCOMP"
awk -v inc="$LIBCOMP" '/<\/application>/ {while ((getline l < inc) > 0) print l} {print}' \
  "$BASEDIR/src/main/AndroidManifest.xml" > "$OUT/AndroidManifest.xml"

# 4. aapt (skipped when nothing changed since the last run)
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
if [ -f "$APK" ] && cmp -s "$OUT/AndroidManifest.xml" "$OUT/AndroidManifest.prev" \
   && [ -z "$(find "$BASEDIR/src/main/res" "$BASEDIR/src/main/assets" "$AARS" "$0" \
                "$BASEDIR/stubs/android/res" -newer "$APK" -print -quit 2>/dev/null)" ]; then
  echo "android resources up to date: $APK"
else
  rm -f "$APK"
  set -x
  "$AAPT" package -f -m --auto-add-overlay \
    -M "$OUT/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
    "${RES_ARGS[@]}" ${ASSETS[@]+"${ASSETS[@]}"} \
    -J "$GEN" ${EXTRA_ARGS[@]+"${EXTRA_ARGS[@]}"} \
    -F "$APK"
  { set +x; } 2>/dev/null
  cp "$OUT/AndroidManifest.xml" "$OUT/AndroidManifest.prev"
fi

# 5. Robolectric build-system integration (binary resources mode reads android_resource_apk)
mkdir -p "$BUILD/test-classes/com/android/tools"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_merged_resources=$BASEDIR/src/main/res
android_merged_assets=$BASEDIR/src/main/assets
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
