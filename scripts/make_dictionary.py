#!/usr/bin/env python3
"""Makes src/main/assets/welrinex_enc_201223.db from Debian's hunspell-ko (apt-get install -y hunspell-ko).

Words: uninflected entries of ko.dic (affix class includes flag 540 through the AF table of ko.aff),
NFC, Hangul syllables only, two syllables or more, each once. word_val_dooum: every syllable the
initial-sound rule changes. Usage: python3 scripts/make_dictionary.py [dic] [aff] [out]
"""
import os
import sqlite3
import sys
import unicodedata

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
DIC = sys.argv[1] if len(sys.argv) > 1 else "/usr/share/hunspell/ko.dic"
AFF = sys.argv[2] if len(sys.argv) > 2 else "/usr/share/hunspell/ko.aff"
OUT = sys.argv[3] if len(sys.argv) > 3 else os.path.join(ROOT, "src/main/assets/welrinex_enc_201223.db")

# AF alias table: the n-th "AF" line after the "AF <count>" header is alias n.
aliases = [None]
with open(AFF, encoding="utf-8") as f:
    lines = [l.split() for l in f if l.startswith("AF ")]
for parts in lines[1:]:
    aliases.append(set(parts[1].split(",")))

words, seen = [], set()
with open(DIC, encoding="utf-8") as f:
    next(f)  # entry count
    for line in f:
        entry, _, flags = unicodedata.normalize("NFC", line.rstrip("\n")).partition("/")
        if not flags.isdigit() or "540" not in aliases[int(flags)]:
            continue
        if len(entry) < 2 or not all("\uac00" <= c <= "\ud7a3" for c in entry) or entry in seen:
            continue
        seen.add(entry)
        words.append(entry)

# Initial-sound rule by syllable arithmetic: syllable = 0xAC00 + (initial * 21 + vowel) * 28 + final.
RIEUL, NIEUN, IEUNG = 5, 2, 11
RULES = [(RIEUL, [2, 6, 7, 12, 17, 20], IEUNG),   # ㄹ + ㅑ ㅕ ㅖ ㅛ ㅠ ㅣ -> ㅇ
         (RIEUL, [0, 1, 8, 11, 13, 18], NIEUN),   # ㄹ + ㅏ ㅐ ㅗ ㅚ ㅜ ㅡ -> ㄴ
         (NIEUN, [6, 12, 17, 20], IEUNG)]         # ㄴ + ㅕ ㅛ ㅠ ㅣ -> ㅇ
syllable = lambda i, v, t: chr(0xAC00 + (i * 21 + v) * 28 + t)
dooum = [(syllable(i, v, t), syllable(to, v, t)) for i, vs, to in RULES for v in vs for t in range(28)]

os.makedirs(os.path.dirname(OUT), exist_ok=True)
if os.path.exists(OUT):
    os.remove(OUT)
db = sqlite3.connect(OUT)
db.executescript("""
CREATE TABLE word_val(_id INTEGER PRIMARY KEY, pre TEXT, word TEXT, han TEXT, length INTEGER, use_yn TEXT);
CREATE TABLE word_val_dooum(before TEXT, after TEXT);
CREATE TABLE etc(_id INTEGER PRIMARY KEY AUTOINCREMENT, already_user_start_used_word TEXT, hanbang_word TEXT,
                 etc1 TEXT, etc2 TEXT, etc3 TEXT);
""")
db.executemany("INSERT INTO word_val VALUES (?, ?, ?, '', ?, 'N')",
               ((n, w, w, len(w)) for n, w in enumerate(words, 1)))
db.executemany("INSERT INTO word_val_dooum VALUES (?, ?)", dooum)
db.execute("PRAGMA user_version = 7")
db.commit()
db.execute("VACUUM")
db.close()
print(OUT, len(words), "words,", len(dooum), "dooum rows")
