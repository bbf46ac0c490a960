#!/usr/bin/env python3
"""Writes plain placeholder art: a small PNG of one solid shape (a rectangle or, with --round, a disc).

  python3 tools/placeholder.py src/main/res/drawable/ic_name.png '#1E88E5' [--size 24] [--round]
"""
import struct, sys, zlib


def png(path, rgb, size, round_):
    rows = []
    c = (size - 1) / 2
    for y in range(size):
        row = b"\0"
        for x in range(size):
            inside = not round_ or (x - c) ** 2 + (y - c) ** 2 <= (size / 2) ** 2
            row += bytes(rgb + ((255,) if inside else (0,)))
        rows.append(row)
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b""))
    with open(path, "wb") as f:
        f.write(data)


if __name__ == "__main__":
    args = [a for a in sys.argv[1:] if not a.startswith("--")]
    size = int(sys.argv[sys.argv.index("--size") + 1]) if "--size" in sys.argv else 24
    if "--size" in sys.argv:
        args.remove(str(size))
    h = args[1].lstrip("#")
    png(args[0], tuple(int(h[i:i + 2], 16) for i in (0, 2, 4)), size, "--round" in sys.argv)
