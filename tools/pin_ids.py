#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that src/main/res defines to the number
that the committed R.java gives it (aapt1 puts attr at type 01, so anim is pinned at 03 and the build
swaps the two type ids back; see android.typeRemap in pom.xml). Run it after adding a resource."""
import glob, os, re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/zalnobex/azulejar/R.java')
OUT = os.path.join(RES, 'values/public.xml')

numbers, cls = {}, None
for line in open(R_JAVA):
    m = re.search(r'static final class (\w+)', line)
    if m: cls = m.group(1)
    m = re.search(r'static final int (\w+)\s*=\s*(-?\d+|0x[0-9a-fA-F]+);', line)
    if m: numbers[(cls, m.group(1))] = int(m.group(2), 0) & 0xffffffff

defined = set()
for path in glob.glob(os.path.join(RES, '*/*')):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    text = open(path, encoding='utf-8', errors='replace').read() if path.endswith('.xml') else ''
    if folder == 'values':
        if path == OUT: continue
        for tag, name in re.findall(r'<(string|color|style|dimen|bool|integer|array|string-array|plurals)\s+name="([^"]+)"', text):
            defined.add(({'string-array': 'array'}.get(tag, tag), name))
        for kind, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
            defined.add((kind, name))
        for name, kind in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text):
            defined.add((kind, name))
    else:
        defined.add((folder, os.path.basename(path).split('.')[0]))
    defined.update(('id', i) for i in re.findall(r'@\+id/(\w+)', text))

lines = []
for kind, name in sorted(defined):
    number = numbers.get((kind, name.replace('.', '_')))
    if number is None: continue
    if kind == 'anim': number = (number & 0xff00ffff) | 0x00030000
    if kind == 'id': lines.append(f'    <item type="id" name="{name}"/>')
    lines.append(f'    <public type="{kind}" name="{name}" id="0x{number:08x}"/>')
open(OUT, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- made by tools/pin_ids.py -->\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
print(f'{len([l for l in lines if "<public" in l])} resources pinned')
