#!/usr/bin/env bash
# Unpacks the AARs onto the class path and compiles the app's resources with aapt:
# R.java for the app and each AAR package, and the resource package Robolectric reads.
set -euo pipefail
t=${1:-target}
rm -rf "$t/aar/res" "$t/generated-sources/r"
mkdir -p "$t/aar/res" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=() pkgs=()
for kind in main test; do
  out=$t/classes; [[ $kind == test ]] && out=$t/test-classes
  for aar in "$t/aar/$kind"/*.aar; do
    [[ -e $aar ]] || continue
    name=$(basename "$aar" .aar) dir=$t/aar/res/$name
    mkdir -p "$dir"
    unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
    [[ -f $dir/classes.jar ]] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    if [[ $kind == main && -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.ap_
android_merged_manifest=$PWD/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.rallafen.bluetek
PROPS
