#!/usr/bin/env bash
# Android build step, run by Maven (generate-sources): puts the AndroidX AARs' classes on the class path,
# generates R with Debian's aapt from src/main/res and the AARs' res/, and writes the resource package and
# com/android/tools/test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
out=$top/target
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res_args=(-S src/main/res)
packages=()
for file in "$out"/aar/*.aar; do
	aar=${file%.aar}
	[ -d "$aar" ] || unzip -qo "$file" -d "$aar"
	[ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out/classes"
	if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
		res_args+=(-S "$aar/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
	fi
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
	--auto-add-overlay --custom-package com.evrovan.ime.xiaodianlao --extra-packages "$extra" \
	-I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.evrovan.ime.xiaodianlao
PROPS
