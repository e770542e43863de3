#!/usr/bin/env bash
# Run by Maven (generate-sources): copies src/main/java into $1/app-src, less the paths listed in
# build/excluded-sources.txt (files that do not compile yet; relative to src/main/java).
set -euo pipefail
T=${1:-target}
rm -rf "$T/app-src" && mkdir -p "$T" && cp -r src/main/java "$T/app-src"
while read -r p; do
  case "$p" in ''|'#'*) continue ;; esac
  rm -rf "${T:?}/app-src/$p"
done < build/excluded-sources.txt
