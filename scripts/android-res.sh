#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources), right after maven-dependency-plugin has
# copied every AAR of the build (transitive, all scopes) to target/aar/<groupId>.<artifactId>-<version>.aar.
#  1. unpacks each AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar) into target/classes
#  2. one aapt run: R.java for the app and for each library package, plus target/resources.ap_
#  3. writes com/android/tools/test_config.properties, which tells Robolectric where they are
# Needs: bash, unzip, Debian's aapt and android-framework-res.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
manifest=$base/src/main/AndroidManifest.xml
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

res=(-S "$base/src/main/res" -S "$base/stubs/android/res")   # first -S wins; the libraries' res are overlays
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
pkgs=(com.special.ResideMenu)   # stubs/android/res stands in for that library's resources
for a in "$t"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$t/classes"; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  # a library whose code reads its own R (non-empty R.txt) needs <its package>.R
  if [ -s "$d/R.txt" ]; then pkgs+=("$(pkg_of "$d/AndroidManifest.xml")"); fi
done

aapt package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" "${assets[@]}" \
  -I "$fw" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  2> >(grep -v 'libpng warning: iCCP' >&2)

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=$(pkg_of "$manifest")
PROPS
