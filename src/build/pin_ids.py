#!/usr/bin/env python3
"""Pins the resource ids that the first commit's R classes give.

Usage: pin_ids.py R.txt OUT_VALUES_DIR R.java [R.java ...]
R.txt is aapt's --output-text-symbols of a first pass. For each resource that exists there and
that one of the given R.java names with a value, it writes a <public> entry to public.xml, so that
the second aapt pass keeps that value; the pinned ids also go to pinned_ids.xml, as aapt asks.
"""
import re
import sys


def given_ids(paths):
    ids = {}
    for path in paths:
        kind = None
        for line in open(path, encoding='utf-8'):
            m = re.search(r'static final class (\w+)', line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r'static final int (\w+)\s*=\s*(0[xX][0-9a-fA-F]+|\d+)\s*;', line)
            if m and kind not in (None, 'styleable'):
                ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def main():
    symbols, out, rs = sys.argv[1], sys.argv[2], sys.argv[3:]
    existing = set()
    for line in open(symbols, encoding='utf-8'):
        parts = line.split()
        if len(parts) >= 4 and parts[1] != 'styleable':
            existing.add((parts[1], parts[2]))
    pinned = sorted((k, v) for k, v in given_ids(rs).items() if k in existing)
    with open(out + '/public.xml', 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (kind, name), value in pinned:
            f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, value))
        f.write('</resources>\n')
    with open(out + '/pinned_ids.xml', 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (kind, name), _ in pinned:
            if kind == 'id':
                f.write('  <item type="id" name="%s"/>\n' % name)
        f.write('</resources>\n')


main()
