#!/bin/bash
# Turns src/main/res and the AARs' res into R classes (app and library packages) and a resource
# apk with Debian's aapt v1, unpacks the AARs' classes (Robolectric's test-only ones too) into
# target/classes, and tells Robolectric where the manifest and resources are.
set -e
cd target
mkdir -p generated-sources/r classes test-classes/com/android/tools
res=(); packages=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  if [ -d "$dir/res" ]; then
    # aapt v1 does not know aapt2's shorthand <id name="x"/>.
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$(realpath ../src/main/AndroidManifest.xml)" "$(realpath resources.ap_)" \
  > test-classes/com/android/tools/test_config.properties
