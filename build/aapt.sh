#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources, cwd = project dir) after
# dependency:build-classpath wrote target/aars.txt, the ':'-separated list of resolved AAR files.
#  1. unzips each AAR once into target/aar/<group-tail>.<artifact>-<version>/
#  2. copies its classes.jar (and libs/*.jar) classes into target/classes (compile + test class path)
#  3. compiles app + library resources with Debian's aapt into target/app.ap_ and writes
#     R.java for the app and for every library package that has resources.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "needs: apt-get install aapt android-framework-res" >&2; exit 1; }
T=${1:-target}
mkdir -p $T/classes $T/generated-sources/r
list=$(< $T/aars.txt)
IFS=: read -r -a aars <<< "$list"
res=(-S src/main/res) pkgs=() assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
for aar in "${aars[@]}"; do
  grp=${aar%/*/*/*}
  d=$T/aar/${grp##*/}.$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    # aapt v1 rejects the <id name="x"/> shorthand (lifecycle 2.3, savedstate 1.1): spell it out
    if [ -d "$d/res/values" ]; then
      sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$d"/res/values/*.xml
    fi
  fi
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes; fi
  done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $FW "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/app.ap_
