#!/usr/bin/env bash
# Called by the pom (exec-maven-plugin, phase generate-sources), after maven-dependency-plugin
# copied the AAR files to $BUILD/aar-files/{main,test}/.
#  1. unzips each AAR to $BUILD/aar/{main,test}/<artifactId>-<version>/
#  2. unzips its classes.jar and libs/*.jar into target/classes (main) or target/test-classes
#     (test-only AARs such as androidx.test:monitor): that puts them on javac's, kotlinc's and
#     surefire's class path, which Maven does not do for <type>aar</type> dependencies
#  3. makes the AARs' res/ digestible for aapt v1 (two textual rewrites, same meaning)
#  4. runs Debian's aapt on src/main/res + every main AAR's res/ ->
#       $BUILD/generated-sources/r/**/R.java   (the app's R and one R per library package)
#       $BUILD/resources.ap_                    (binary resources apk that Robolectric loads)
# Usage: android-res.sh BASEDIR BUILD_DIR CLASSES_DIR TEST_CLASSES_DIR [FRAMEWORK_RES_APK]
set -euo pipefail
BASE=${1:?basedir}; BUILD=${2:?build dir}; CLASSES=${3:?classes dir}; TEST_CLASSES=${4:?test classes dir}
FRAMEWORK=${5:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

unzip_to() {  # unzip_to ARCHIVE DEST    (Debian's unzip if there, else the JDK's jar tool)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$(realpath "$1")"); fi
}

# 1 + 2
for scope in main test; do
  out=$CLASSES; [ "$scope" = test ] && out=$TEST_CLASSES
  rm -rf "$BUILD/aar/$scope"; mkdir -p "$BUILD/aar/$scope"
  for aar in "$BUILD/aar-files/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir=$BUILD/aar/$scope/$(basename "$aar" .aar)
    unzip_to "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip_to "$jar" "$out"
    done
  done
  rm -f "$out/META-INF/MANIFEST.MF"
done

# 3. aapt v1 (Android 10) predates two things newer AARs' compiled values.xml contain:
#  - a format on a framework attribute in a declare-styleable, e.g. constraintlayout 2.x (MotionLayout):
#    <attr format="dimension" name="android:translationX"/>  -> 'has already been defined'.
#    An android: attribute's format comes from framework-res anyway: drop it.
#  - the <id name="x"/> shorthand (lifecycle 2.3, savedstate 1.1) -> 'Found tag id where item is
#    expected': write it the long way, <item type="id" name="x"/>.
find "$BUILD/aar/main" -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
  -e 's/<attr name="\(android:[^"]*\)" format="[^"]*"/<attr name="\1"/g' \
  -e 's/<id name=/<item type="id" name=/g' {} +

# 4
GEN=$BUILD/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
res_args=(-S "$BASE/src/main/res")   # first -S wins: the app's own res/ overrides the libraries'
pkgs=()
for dir in $(find "$BUILD/aar/main" -mindepth 1 -maxdepth 1 -type d | sort); do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

cmd=("$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$BUILD/resources.ap_")
printf '%q ' "${cmd[@]}" > "$BUILD/aapt-command.txt"; echo >> "$BUILD/aapt-command.txt"
"${cmd[@]}"
